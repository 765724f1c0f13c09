/*
 * Acts as one Parcelable.Creator for many parcelable types, chosen by the integer kind given at
 * construction. createFromParcel reads each type's fields positionally from the Parcel, so every
 * branch must keep the exact order in which that type's fields were written. newArray returns a
 * typed, null-filled array for the same kind. Any kind outside 0 to 28 falls through to
 * OptionalValueState in both methods, so the two when blocks must list the same kinds.
 */
package app.parcel

import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.media.MediaDescription
import android.net.Uri
import android.os.BadParcelableException
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import androidx.preference.A_2
import androidx.preference.B_2
import androidx.preference.q_2
import androidx.recyclerview.widget.E
import androidx.recyclerview.widget.t0_2
import androidx.recyclerview.widget.u0_2
import androidx.versionedparcelable.ParcelImpl
import com.google.android.material.datepicker.r_2
import display.DisplayState
import flag.FlagSavedState
import java.util.ArrayList
import java.util.Locale
import optional.OptionalValueState
import pair.PairSavedState
import records.RecordEntry
import records.RecordList
import state.ValueSavedState

class ParcelCreator(
    val kind: Int,
) : Parcelable.Creator<Any?> {
    /**
     * Several branches hand the Parcel to a constructor that reads its own leading data, such as a
     * super state, and then read the remaining fields here in sequence.
     */
    override fun createFromParcel(parcel: Parcel): Any? = when (kind) {
        0 -> ParcelableState(parcel)
        1 -> ParcelImpl(parcel)
        // Each string is preceded by an int flag: 0 means a string follows, and any other value
        // gives null with no string consumed. For example, flags 0, 1, 0 read two strings and
        // leave the middle one null.
        2 -> RecordEntry(
            parcel.readInt(),
            parcel.readInt(),
            if (parcel.readInt() == 0) parcel.readString() else null,
            if (parcel.readInt() == 0) parcel.readString() else null,
            if (parcel.readInt() == 0) parcel.readString() else null,
        )
        // The list is cast without element checks, and a null list stays null.
        3 -> RecordList(parcel.readArrayList(RecordList::class.java.classLoader) as ArrayList<RecordEntry>?)
        4 -> ValueSavedState(parcel).apply { value = parcel.readInt() }
        5 -> MediaItem(parcel)
        // Rebuilds a compat description from the framework MediaDescription read first. A null
        // description gives a null result.
        6 -> {
            val description = MediaDescription.CREATOR.createFromParcel(parcel)
            description?.let {
                val mediaId: String? = android.support.v4.media.a_2.g(it)
                val title: CharSequence? = android.support.v4.media.a_2.i(it)
                val subtitle: CharSequence? = android.support.v4.media.a_2.h(it)
                val descriptionText: CharSequence? = android.support.v4.media.a_2.c(it)
                val iconBitmap: Bitmap? = android.support.v4.media.a_2.e(it)
                val iconUri: Uri? = android.support.v4.media.a_2.f(it)
                var extras: Bundle? = android.support.v4.media.a_2.d(it)
                if (extras != null) {
                    // Setting the class loader and then calling isEmpty forces the Bundle to
                    // unparcel now. A BadParcelableException therefore drops the extras instead of
                    // failing later.
                    extras.classLoader = android.support.v4.media.session.b_2::class.java.classLoader
                    try {
                        extras.isEmpty()
                    } catch (e: BadParcelableException) {
                        extras = null
                    }
                }
                // A media URI may travel inside the extras; take it out together with its marker key.
                val mediaUri: Uri? = extras?.getParcelable("android.support.v4.media.description.MEDIA_URI")
                if (mediaUri != null) {
                    // If the bundle holds exactly the URI key and the marker key, it had no real
                    // extras and becomes null. Otherwise both keys are removed and the other
                    // entries are kept; for example, size 3 leaves one entry.
                    if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") &&
                        extras.size() == 2
                    ) {
                        extras = null
                    } else {
                        extras.remove("android.support.v4.media.description.MEDIA_URI")
                        extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                    }
                }
                // A URI found in the extras takes precedence over the value from
                // android.support.v4.media.b_2.a.
                val resolvedUri: Uri? = mediaUri ?: android.support.v4.media.b_2.a(it)
                val descriptionCompat = MediaDescriptionCompat(
                    mediaId,
                    title,
                    subtitle,
                    descriptionText,
                    iconBitmap,
                    iconUri,
                    extras,
                    resolvedUri
                )
                descriptionCompat.l = description
                descriptionCompat
            }
        }
        7 -> MediaMetadataCompat(parcel)
        // Reads two positional values, an int and then a float.
        8 -> RatingCompat(parcel.readInt(), parcel.readFloat())
        9 -> android.support.v4.os.d_2(parcel)
        10 -> androidx.activity.result.a_2(parcel)
        // The IntentSender is required, and `!!` throws NullPointerException if it reads as null.
        // The Intent may be null. Two ints follow it.
        11 -> androidx.activity.result.i_2(
            parcel.readParcelable(IntentSender::class.java.classLoader)!!,
            parcel.readParcelable(Intent::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt(),
        )
        12 -> androidx.preference.c_2(parcel)
        13 -> androidx.preference.e_2(parcel)
        14 -> androidx.preference.g(parcel)
        15 -> androidx.preference.j_2(parcel)
        16 -> q_2(parcel)
        17 -> A_2(parcel)
        18 -> B_2(parcel)
        19 -> E().apply {
            d = parcel.readInt()
            e = parcel.readInt()
            // Booleans travel as ints, and only 1 reads as true.
            f = parcel.readInt() == 1
        }
        20 -> t0_2().apply {
            d = parcel.readInt()
            e = parcel.readInt()
            g = parcel.readInt() == 1
            val size = parcel.readInt()
            // The length comes first. The array is allocated and read only when the length is
            // positive, so a zero or negative length consumes no array data and leaves f
            // unchanged.
            if (size > 0) {
                f = IntArray(size)
                parcel.readIntArray(f)
            }
        }
        21 -> u0_2().apply {
            d = parcel.readInt()
            e = parcel.readInt()
            f = parcel.readInt()
            // The same length-prefixed pattern applies twice, with each length kept in f and h
            // before its array.
            if (f > 0) {
                g = IntArray(f)
                parcel.readIntArray(g)
            }
            h = parcel.readInt()
            if (h > 0) {
                i = IntArray(h)
                parcel.readIntArray(i)
            }
            k = parcel.readInt() == 1
            l = parcel.readInt() == 1
            m = parcel.readInt() == 1
            // The list of t0_2 entries is read last, after the three flags, and is cast without
            // element checks.
            j = parcel.readArrayList(t0_2::class.java.classLoader) as ArrayList<t0_2>?
        }
        22 -> PairSavedState(parcel).apply {
            firstValue = parcel.readInt()
            secondValue = parcel.readInt()
        }
        23 -> {
            // Values are read as start, end, opening and validator, then an int. The constructor
            // takes validator before opening, so argument order differs from read order.
            val start = parcel.readParcelable<r_2>(r_2::class.java.classLoader)
            val end = parcel.readParcelable<r_2>(r_2::class.java.classLoader)
            val opening = parcel.readParcelable<r_2>(r_2::class.java.classLoader)
            val validator = parcel.readParcelable<com.google.android.material.datepicker.e_2>(
                com.google.android.material.datepicker.e_2::class.java.classLoader
            )
            com.google.android.material.datepicker.b_2(
                start,
                end,
                validator,
                opening,
                parcel.readInt(),
            )
        }
        24 -> com.google.android.material.datepicker.e_2(parcel.readLong())
        25 -> r_2.a(parcel.readInt(), parcel.readInt())
        26 -> com.google.android.material.timepicker.l_2(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt()
        )
        // Any nonzero byte reads as true.
        27 -> FlagSavedState(parcel).apply { flag = parcel.readByte() != 0.toByte() }
        // Starts from DisplayState(0) and sets defaults. Every field is then assigned in strict
        // sequence from the Parcel, including alpha, number, maxCharacterCount, maxNumber and
        // visible.
        28 -> DisplayState(0).apply {
            alpha = 255
            number = -2
            maxCharacterCount = -2
            maxNumber = -2
            visible = true
            resourceId = parcel.readInt()
            // Nullable boxed values come through readSerializable. A null written value comes back
            // as null, and a value of another type throws ClassCastException at the cast.
            backgroundColor = parcel.readSerializable() as Int?
            textColor = parcel.readSerializable() as Int?
            textAppearance = parcel.readSerializable() as Int?
            shapeAppearance = parcel.readSerializable() as Int?
            shapeAppearanceOverlay = parcel.readSerializable() as Int?
            textShapeAppearance = parcel.readSerializable() as Int?
            textShapeAppearanceOverlay = parcel.readSerializable() as Int?
            alpha = parcel.readInt()
            // Plain ints and strings are interleaved with the serializable fields. Moving any one
            // read shifts every later field.
            text = parcel.readString()
            number = parcel.readInt()
            maxCharacterCount = parcel.readInt()
            maxNumber = parcel.readInt()
            textDescription = parcel.readString()
            numberlessDescription = parcel.readString()
            quantityDescription = parcel.readInt()
            overflowDescription = parcel.readSerializable() as Int?
            gravity = parcel.readSerializable() as Int?
            horizontalOffset = parcel.readSerializable() as Int?
            verticalOffset = parcel.readSerializable() as Int?
            textHorizontalOffset = parcel.readSerializable() as Int?
            textVerticalOffset = parcel.readSerializable() as Int?
            additionalHorizontalOffset = parcel.readSerializable() as Int?
            largeFontVerticalOffset = parcel.readSerializable() as Int?
            additionalVerticalOffset = parcel.readSerializable() as Int?
            edgeOffset = parcel.readSerializable() as Int?
            visible = parcel.readSerializable() as Boolean?
            locale = parcel.readSerializable() as Locale?
            autoAdjust = parcel.readSerializable() as Boolean?
        }
        else -> OptionalValueState(parcel).apply {
            // readValue carries its own type tag, so null or an Int both round-trip, and any other
            // type throws at the cast.
            value = parcel.readValue(OptionalValueState::class.java.classLoader) as Int?
        }
    }

    /**
     * Returns an array of the type that createFromParcel builds for the same kind, with all
     * elements null.
     */
    override fun newArray(size: Int): Array<out Any?> = when (kind) {
        0 -> arrayOfNulls<ParcelableState>(size)
        1 -> arrayOfNulls<ParcelImpl>(size)
        2 -> arrayOfNulls<RecordEntry>(size)
        3 -> arrayOfNulls<RecordList>(size)
        4 -> arrayOfNulls<ValueSavedState>(size)
        5 -> arrayOfNulls<MediaItem>(size)
        6 -> arrayOfNulls<MediaDescriptionCompat>(size)
        7 -> arrayOfNulls<MediaMetadataCompat>(size)
        8 -> arrayOfNulls<RatingCompat>(size)
        9 -> arrayOfNulls<android.support.v4.os.d_2>(size)
        10 -> arrayOfNulls<androidx.activity.result.a_2>(size)
        11 -> arrayOfNulls<androidx.activity.result.i_2>(size)
        12 -> arrayOfNulls<androidx.preference.c_2>(size)
        13 -> arrayOfNulls<androidx.preference.e_2>(size)
        14 -> arrayOfNulls<androidx.preference.g>(size)
        15 -> arrayOfNulls<androidx.preference.j_2>(size)
        16 -> arrayOfNulls<q_2>(size)
        17 -> arrayOfNulls<A_2>(size)
        18 -> arrayOfNulls<B_2>(size)
        19 -> arrayOfNulls<E>(size)
        20 -> arrayOfNulls<t0_2>(size)
        21 -> arrayOfNulls<u0_2>(size)
        22 -> arrayOfNulls<PairSavedState>(size)
        23 -> arrayOfNulls<com.google.android.material.datepicker.b_2>(size)
        24 -> arrayOfNulls<com.google.android.material.datepicker.e_2>(size)
        25 -> arrayOfNulls<r_2>(size)
        26 -> arrayOfNulls<com.google.android.material.timepicker.l_2>(size)
        27 -> arrayOfNulls<FlagSavedState>(size)
        28 -> arrayOfNulls<DisplayState>(size)
        else -> arrayOfNulls<OptionalValueState>(size)
    }
}
