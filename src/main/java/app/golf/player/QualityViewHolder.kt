/*
 * Holds the quality list item's image, title and subtitle views, looked up once by id when the
 * holder is built, and keeps the owning QualityAdapter.
 */
package app.golf.player

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.talvozo.R
import com.veltavo.talvozo.util.LOG

class QualityViewHolder(
    val adapter: QualityAdapter,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    val thumbnail: ImageView = itemView.findViewById(R.id.quality_option)
    val titleView: TextView = itemView.findViewById(R.id.title)
    val subtitleView: TextView = itemView.findViewById(R.id.subTitle)

    init {
        LOG.info("QualityAdapter: ViewHolder created")
    }
}
