/*
 * Shows a ranked list of NavSite entries, numbering each site by its position in the list.
 * submitList stamps ranks onto copies before diffing, and onCreateViewHolder builds the view
 * binding by hand. Both bind paths hand the badge to bindRankBadge, which marks the top three
 * ranks with images and later ranks with a circled number. Clicking a row passes its site to the
 * callback.
 */
package unnamed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.at.welnonix.nav.entity.NavSite
import com.at.arknetprod2.R

class HotRankAdapter(private val callback: CategorySelectListener) : androidx.recyclerview.widget.ListAdapter<NavSite, RankViewHolder>(
    NavSiteDiff
) {
    override fun submitList(list: List<NavSite>?, commitCallback: Runnable?) {
        // Each site is copied with rank = index + 1, so the first entry gets rank 1. A null list
        // stays null and is passed on as is.
        val mapped = list?.mapIndexed { index, site ->
            site.copy(rank = index + 1)
        }
        super.submitList(mapped, commitCallback)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RankViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(R.layout.nav_item_hot_rank, parent, false)
        // missingId is advanced just before each lookup, so the exception below names the first
        // required child that is absent. For example, a layout without tvRank reports tvRank.
        var missingId = R.id.ivRankBadge
        val ivRankBadge = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.ivRankBadge) as ImageView?
        if (ivRankBadge != null) {
            missingId = R.id.ivSiteIcon
            val ivSiteIcon = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.ivSiteIcon) as ImageView?
            if (ivSiteIcon != null) {
                missingId = R.id.tvRank
                val tvRank = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvRank) as TextView?
                if (tvRank != null) {
                    missingId = R.id.tvSiteDesc
                    val tvSiteDesc = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvSiteDesc) as TextView?
                    if (tvSiteDesc != null) {
                        missingId = R.id.tvSiteName
                        val tvSiteName = androidx.viewbinding.ViewBindings.findChildViewById<View>(view, R.id.tvSiteName) as TextView?
                        if (tvSiteName != null) {
                            val binding = NavItemHotRankBinding(
                                view as LinearLayout, ivRankBadge, ivSiteIcon, tvRank, tvSiteDesc, tvSiteName, 4
                            )
                            return RankViewHolder(binding)
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        val site = getItem(position)
        val binding = holder.binding
        (binding.tvSiteName as TextView).text = site.name
        (binding.tvSiteDesc as TextView).text = site.description

        StringUtils.loadIcon(site.iconRes, binding.ivSiteIcon as ImageView, site.iconUrl)

        // 排名徽章
        val rank = position + 1
        // The badge number comes from the adapter position, which matches the rank stamped on the
        // copy in submitList.
        bindRankBadge(holder, rank)

        holder.itemView.setOnClickListener {
            callback.onSiteClick(site)
        }
    }

    override fun onBindViewHolder(
        holder: RankViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An "icon" payload refreshes only the icon and the badge, leaving the text and the click
        // listener as they were. Any other payload falls through to the full bind.
        if (payloads.contains("icon")) {
            val site = getItem(position)
            StringUtils.loadIcon(site.iconRes, holder.binding.ivSiteIcon as ImageView, site.iconUrl)
            bindRankBadge(holder, position + 1)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    companion object {
        @JvmField
        val defaultRankColor = Color.parseColor("#8A8F9A")

        @JvmStatic
        fun bindRankBadge(holder: RankViewHolder, rank: Int) {
            val binding = holder.binding
            val ivRankBadge = binding.ivRankBadge as ImageView
            val tvRank = binding.tvRank as TextView
            tvRank.text = rank.toString()
            // Ranks 1 to 3 get their own badge drawables. Every other rank, including 0 or below,
            // maps to 0.
            val badgeRes = when (rank) {
                1 -> R.drawable.nav_rank_badge_1
                2 -> R.drawable.nav_rank_badge_2
                3 -> R.drawable.nav_rank_badge_3
                else -> 0
            }
            // For example, rank 2 shows badge 2, clears the number's background and uses
            // topRankTextColor at 11sp.
            if (badgeRes != 0) {
                ivRankBadge.visibility = View.VISIBLE
                ivRankBadge.setImageResource(badgeRes)
                tvRank.setBackgroundResource(0)
                tvRank.setTextColor(holder.topRankTextColor)
                tvRank.textSize = 11f
                return
            }
            ivRankBadge.visibility = View.GONE
            tvRank.setBackgroundResource(R.drawable.nav_rank_circle)
            tvRank.setTextColor(holder.rankTextColor)
            // Other ranks hide the badge and draw the number on a circle. Three digits or more
            // shrink it, so rank 99 is 11sp and rank 100 is 9sp.
            tvRank.textSize = if (rank >= 100) 9f else 11f
        }
    }
}
