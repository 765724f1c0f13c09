/*
 * Turns a VAST XML string into one SbsAdVastModel using a namespace-aware pull parser. The reading
 * is a stack of nested loops, one per element level, from VAST through Ad, InLine, Creatives,
 * Creative and Linear down to MediaFiles, VideoClicks and TrackingEvents. All loops share a single
 * parser, and each runs until the END_TAG of its own element, so the loop above resumes right
 * after it. Time values go through parseDurationSeconds and parseOffsetSeconds, which give whole
 * seconds. Any exception ends the parse, and no model is returned.
 */
package vast

import com.veltavo.talvozo.data.model.SbsAdVastModel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.StringReader

/*
 * The VAST ad document reader, moved here from app.support.UiSupport's companion (which delegates to it).
 */

// Converts HH:MM:SS to seconds: 01:02:03 is 3600 + 120 + 3 = 3723. Fewer than three fields
// throws IndexOutOfBoundsException. A non-integer field such as 05.500 throws
// NumberFormatException. Fields after the third are ignored. No range check is made, so
// 00:90:00 gives 5400.
fun parseDurationSeconds(duration:String):Int
{
    // split keeps empty fields, so ":05:00" gives an empty hour field and toInt throws
    // NumberFormatException. Surrounding spaces, as in " 00:00:30", also make toInt throw.
    val fields = duration.split(":")
    // toInt accepts a leading sign, so "-01:00:00" gives -3600. The multiplication is done in Int
    // without an overflow check, so hours above 596523 wrap around instead of throwing.
    val hour = fields[0].toInt()*60*60
    val min = fields[1].toInt()*60
    // Milliseconds are not handled here. Both callers in this file remove them first with
    // substringBefore('.').
    val sec = fields[2].toInt()
    return hour+min+sec
}

// Seconds of an HH:MM:SS or HH:MM:SS.mmm value with milliseconds dropped, or null for a
// percentage (n%). Any other shape throws, as parseDurationSeconds does.
private fun parseOffsetSeconds(offset: String): Int? =
    if (offset.endsWith("%")) null else parseDurationSeconds(offset.substringBefore('.'))

/**
 * Malformed XML throws XmlPullParserException or IOException. The NumberFormatException and
 * IndexOutOfBoundsException of the time helpers escape as well, and in each case the partly filled
 * model is lost to the caller.
 */
@Throws(IOException::class, XmlPullParserException::class)
fun String.parseVastModel() : SbsAdVastModel {
    // A single model collects everything. A field seen more than once keeps the last value read,
    // because each assignment overwrites the one before.
    var result = SbsAdVastModel()

    val parserFactory = XmlPullParserFactory.newInstance()
    // With namespaces on, parser.name is the local name, so prefixed elements still match
    // these plain names.
    parserFactory.isNamespaceAware = true
    // A fresh parser is made on each call, so separate calls share no parser state.
    val parser = parserFactory.newPullParser()
    val reader = StringReader(this)
    // A Reader holds already decoded characters, so an encoding named in the XML declaration plays
    // no part.
    parser.setInput(reader)
    // The first event is START_DOCUMENT, so the first pass of this loop matches nothing and only
    // advances.
    var eventType = parser.eventType
    // Every nested loop returns with the parser on its own END_TAG, so this loop's next() resumes
    // after that element. This loop therefore acts only on events outside a VAST element.
    while (eventType != XmlPullParser.END_DOCUMENT) {
        // name is null for text and other non-tag events, and the comparisons below then
        // simply fail.
        val tagName = parser.name
        // At every level only START_TAG events are acted on. Text and END_TAGs fall through the
        // when and are passed by next().
        when (eventType) {
            XmlPullParser.START_TAG -> {
                // VAST is matched wherever it occurs, since the outer loop walks every event
                // outside a VAST element.
                if ("VAST" == tagName) {
                    // The inner loop starts on the VAST START_TAG itself. That name is not Ad, so
                    // the first pass only advances into the element. Each deeper loop starts the
                    // same way on its own START_TAG.
                    var eventType = parser.eventType
                    // The exit test needs an END_TAG named VAST. XML that is not well formed, such
                    // as an unclosed element, makes next() throw before that point.
                    while (!(eventType == XmlPullParser.END_TAG && "VAST" == parser.name)) {
                        val tagName = parser.name
                        when (eventType) {
                            XmlPullParser.START_TAG -> {
                                // Each Ad is read in turn, so with several ads the model ends up
                                // holding the last ad's values wherever they overlap.
                                if ("Ad" == tagName) {
                                    // Ad attributes such as id and sequence are not read. Ads are
                                    // taken in document order only.
                                    var eventType = parser.eventType
                                    while (!(eventType == XmlPullParser.END_TAG && "Ad" == parser.name)) {
                                        val tagName = parser.name
                                        when (eventType) {
                                            XmlPullParser.START_TAG -> {
                                                // Only InLine content is read. A Wrapper inside Ad
                                                // is passed event by event by the Ad loop, so none
                                                // of its addresses reach the model.
                                                if ("InLine" == tagName) {
                                                    // From here on, each START_TAG is handled by the
                                                    // innermost loop that knows its name, and the rest
                                                    // are walked by the loop around them.
                                                    var eventType = parser.eventType
                                                    while (!(eventType == XmlPullParser.END_TAG && "InLine" == parser.name)) {
                                                        val tagName = parser.name
                                                        when (eventType) {
                                                            XmlPullParser.START_TAG -> {
                                                                // This when sees every START_TAG in InLine's subtree
                                                                // that no inner loop consumes. An Impression or
                                                                // Error nested deeper, for example inside
                                                                // Extensions, is therefore read as well.
                                                                when (tagName) {
                                                                    "Impression" -> {
                                                                        // nextText() leaves the parser on this element's
                                                                        // END_TAG, so the loop's next() continues with the
                                                                        // following sibling.
                                                                        result.impression = parser.nextText().trim()
                                                                    }

                                                                    "AdTitle" -> {
                                                                        // nextText throws XmlPullParserException when the
                                                                        // element holds a child element instead of plain
                                                                        // text, and that ends the whole parse.
                                                                        result.adTitle = parser.nextText().trim()
                                                                    }

                                                                    "AdSystem" -> result.adSystem = parser.nextText().trim()
                                                                    "Error" -> {
                                                                        // As with Impression, only the last Error address is
                                                                        // kept.
                                                                        result.error = parser.nextText().trim()
                                                                    }

                                                                    "Creatives" -> {
                                                                        // Creatives gets its own loop, starting on its
                                                                        // START_TAG. When it ends on the Creatives END_TAG,
                                                                        // InLine's next() continues after it.
                                                                        var eventType =
                                                                            parser.eventType
                                                                        while (!(eventType == XmlPullParser.END_TAG && "Creatives" == parser.name)) {
                                                                            val tagName =
                                                                                parser.name
                                                                            when (eventType) {
                                                                                XmlPullParser.START_TAG -> {
                                                                                    // Every Creative is examined, so a later Linear
                                                                                    // overwrites an earlier one's values. A Creative
                                                                                    // without Linear leaves the model unchanged.
                                                                                    if ("Creative" == tagName) {
                                                                                        var eventType =
                                                                                            parser.eventType
                                                                                        while (!(eventType == XmlPullParser.END_TAG && "Creative" == parser.name)) {
                                                                                            val tagName =
                                                                                                parser.name
                                                                                            when (eventType) {
                                                                                                XmlPullParser.START_TAG -> {
                                                                                                    // skipoffset is read from each Linear in turn. A
                                                                                                    // later Linear without the attribute keeps the value
                                                                                                    // an earlier one set.
                                                                                                    if ("Linear" == tagName) {
                                                                                                        // Attributes can be read only while the parser sits
                                                                                                        // on the Linear START_TAG, so skipoffset is taken
                                                                                                        // before the inner loop advances.
                                                                                                        var skipOffset = parser.getAttributeValue(null, "skipoffset")
                                                                                                        // An absent attribute gives null and is skipped like
                                                                                                        // an empty one, leaving result.skipOffset as it was.
                                                                                                        if (!skipOffset.isNullOrEmpty())
                                                                                                        {
                                                                                                           // skipoffset in HH:MM:SS or HH:MM:SS.mmm form is
                                                                                                           // used; a percentage is converted after Duration,
                                                                                                           // and any other shape throws and ends the parse.
                                                                                                           parseOffsetSeconds(skipOffset)?.let { result.skipOffset = it }
                                                                                                        }
                                                                                                        // This loop starts on the Linear START_TAG, whose
                                                                                                        // name matches no case below, so its first pass only
                                                                                                        // advances.
                                                                                                        var eventType =
                                                                                                            parser.eventType
                                                                                                        // The percentage conversion waits until this loop
                                                                                                        // ends, so Duration may appear anywhere inside
                                                                                                        // Linear and still be used for it.
                                                                                                        while (!(eventType == XmlPullParser.END_TAG && "Linear" == parser.name)) {
                                                                                                            val tagName =
                                                                                                                parser.name
                                                                                                            when (eventType) {
                                                                                                                XmlPullParser.START_TAG -> {
                                                                                                                    // These names match at any depth below Linear, not
                                                                                                                    // only as direct children. An inner loop that
                                                                                                                    // handles one of them consumes its whole element.
                                                                                                                    when (tagName) {
                                                                                                                        "Duration" -> {
                                                                                                                            // Milliseconds are cut before conversion, not
                                                                                                                            // rounded: 00:00:15.750 gives 15.
                                                                                                                            val duration =
                                                                                                                                parser.nextText().trim()
                                                                                                                            // For example, 00:00:30 gives 30.
                                                                                                                            result.duration =
                                                                                                                                parseDurationSeconds(
                                                                                                                                                     duration.substringBefore('.'))
                                                                                                                        }

                                                                                                                        "MediaFiles" -> {
                                                                                                                            // MediaFiles gets its own loop. After nextText the
                                                                                                                            // parser sits on a MediaFile END_TAG, which does not
                                                                                                                            // end the loop, so the next file is reached.
                                                                                                                            var eventType =
                                                                                                                                parser.eventType
                                                                                                                            while (!(eventType == XmlPullParser.END_TAG && "MediaFiles" == parser.name)) {
                                                                                                                                val tagName =
                                                                                                                                    parser.name
                                                                                                                                when (eventType) {
                                                                                                                                    XmlPullParser.START_TAG -> {
                                                                                                                                        // Attributes such as type, width, height and bitrate
                                                                                                                                        // are not read, so the chosen file depends only on
                                                                                                                                        // its place in the list.
                                                                                                                                        if ("MediaFile" == tagName) {
                                                                                                                                            // Each MediaFile overwrites mediaUrl, so the last
                                                                                                                                            // listed file wins.
                                                                                                                                            result.mediaUrl =
                                                                                                                                                parser.nextText()
                                                                                                                                                    .trim()
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }

                                                                                                                                eventType =
                                                                                                                                    parser.next()
                                                                                                                            }
                                                                                                                        }

                                                                                                                        "VideoClicks" -> {
                                                                                                                            // VideoClicks gets its own loop, ending on the
                                                                                                                            // VideoClicks END_TAG. CustomClick and other
                                                                                                                            // children are stepped over.
                                                                                                                            var eventType =
                                                                                                                                parser.eventType
                                                                                                                            while (!(eventType == XmlPullParser.END_TAG && "VideoClicks" == parser.name)) {
                                                                                                                                val tagName =
                                                                                                                                    parser.name
                                                                                                                                when (eventType) {
                                                                                                                                    XmlPullParser.START_TAG -> {
                                                                                                                                        when (tagName) {
                                                                                                                                            "ClickThrough" -> {
                                                                                                                                                // trim removes line breaks and spaces around the
                                                                                                                                                // address. A CDATA wrapper is already reduced to its
                                                                                                                                                // text by nextText.
                                                                                                                                                result.clickThrough =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }

                                                                                                                                            "ClickTracking" -> {
                                                                                                                                                // Only one ClickTracking is kept; with several, the
                                                                                                                                                // last one listed replaces the others.
                                                                                                                                                result.clickTracking =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }

                                                                                                                                eventType =
                                                                                                                                    parser.next()
                                                                                                                            }
                                                                                                                        }

                                                                                                                        "TrackingEvents" -> {
                                                                                                                            var eventType =
                                                                                                                                parser.eventType
                                                                                                                            while (!(eventType == XmlPullParser.END_TAG && "TrackingEvents" == parser.name)) {
                                                                                                                                // This loop tests the event itself because it needs
                                                                                                                                // attributes of Tracking tags. Tracking tags with an
                                                                                                                                // unknown or absent event are not consumed, and
                                                                                                                                // next() walks over their text.
                                                                                                                                if (eventType == XmlPullParser.START_TAG && "Tracking" == parser.name) {
                                                                                                                                    var trackingEvent =
                                                                                                                                        parser.getAttributeValue(
                                                                                                                                            null,
                                                                                                                                            "event")
                                                                                                                                    if (trackingEvent != null) {
                                                                                                                                        // Event names match case-sensitively, so Start or
                                                                                                                                        // FirstQuartile are not recognised. A repeat of one
                                                                                                                                        // event keeps the last URL, since the model holds
                                                                                                                                        // one URL per event.
                                                                                                                                        when (trackingEvent) {
                                                                                                                                            "start" -> {
                                                                                                                                                result.trackingEventStartUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }

                                                                                                                                            "firstQuartile" -> {
                                                                                                                                                result.trackingEventFirstQuartileUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }

                                                                                                                                            "midpoint" -> {
                                                                                                                                                result.trackingEventMidPointUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }

                                                                                                                                            "thirdQuartile" -> {
                                                                                                                                                result.trackingEventThirdQuartileUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }

                                                                                                                                            "complete" -> {
                                                                                                                                                result.trackingEventCompleteUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }
                                                                                                                                            "impression" -> {
                                                                                                                                                // This is the impression Tracking event. It is
                                                                                                                                                // stored apart from the InLine Impression element,
                                                                                                                                                // so both can be set from one document.
                                                                                                                                                result.trackingEventImpressionUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }
                                                                                                                                            "skip" -> {
                                                                                                                                                result.trackingEventSkipUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }

                                                                                                                                            "progress" -> {
                                                                                                                                                // offset is read before nextText() because
                                                                                                                                                // nextText() moves the parser off the START_TAG that
                                                                                                                                                // holds the attributes.
                                                                                                                                                val progressOffset =
                                                                                                                                                    parser.getAttributeValue(
                                                                                                                                                        null,
                                                                                                                                                        "offset")
                                                                                                                                                // An empty offset is ignored and a percentage gives
                                                                                                                                                // null, so in both cases progressOffset keeps its
                                                                                                                                                // earlier value. No later step converts a progress
                                                                                                                                                // percentage.
                                                                                                                                                if (!progressOffset.isNullOrEmpty()) {
                                                                                                                                                    // For example, 00:01:05.250 gives 65.
                                                                                                                                                    parseOffsetSeconds(progressOffset)?.let {
                                                                                                                                                        result.progressOffset = it
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                                // With several progress trackers the last URL wins,
                                                                                                                                                // while the offset comes from the last tracker that
                                                                                                                                                // had one. The URL and the offset can therefore
                                                                                                                                                // belong to different Tracking tags.
                                                                                                                                                result.trackingEventProgressUrl =
                                                                                                                                                    parser.nextText()
                                                                                                                                                        .trim()
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }

                                                                                                                                // After a handled Tracking, the parser sits on its
                                                                                                                                // END_TAG, named Tracking, so the loop goes on to
                                                                                                                                // the next sibling.
                                                                                                                                eventType =
                                                                                                                                    parser.next()
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }

                                                                                                            eventType =
                                                                                                                parser.next()
                                                                                                        }
                                                                                                        // A percentage skipoffset is that share of the Duration read above.
                                                                                                        if (skipOffset?.endsWith("%") == true) result.skipOffset = (result.duration * skipOffset.dropLast(1).toDouble() / 100).toInt()
                                                                                                    }
                                                                                                }
                                                                                            }

                                                                                            // The Creative loop advances here. After a Linear,
                                                                                            // the parser stands on the Linear END_TAG and moves
                                                                                            // past it.
                                                                                            eventType =
                                                                                                parser.next()
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }

                                                                            // Advances within Creatives. The loop ends on the
                                                                            // Creatives END_TAG and leaves the parser there for
                                                                            // InLine's loop.
                                                                            eventType =
                                                                                parser.next()
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // InLine children that are not read, such as Pricing
                                                        // or Extensions, are walked here event by event.
                                                        eventType = parser.next()
                                                    }
                                                }
                                            }
                                        }

                                        // Events in Ad outside InLine, including a whole Wrapper,
                                        // pass through here unread.
                                        eventType = parser.next()
                                    }
                                }
                            }
                        }

                        // This loop only acts on Ad, so elements directly under VAST are stepped
                        // over here, such as an Error sent when there is no ad.
                        eventType = parser.next()
                    }
                }
            }
        }

        // After the VAST loop returns on its END_TAG, this next() leads to END_DOCUMENT for a
        // single-root document, and the loop ends.
        eventType = parser.next()
    }
    // A VAST with no Ad, or with only Wrapper ads, returns the model with none of its fields set
    // by this parse.
    return result
}
