/*
 * Shows a fixed list of water tank items side by side, sizing each cell so all of them fill the
 * parent's width. The setters change the shared WaterTankItem objects in place and call
 * notifyItemChanged, which rebinds only that cell; an index at or past the list size is ignored.
 * Binding sets the title and visibility, uses the level as the indicator's layout weight, and
 * picks a critical or normal background based on the tank's cleaning state.
 */
package au.com.valnetor.local.presentation.common.water

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import au.com.valnetor.app.resources.R
import au.com.valnetor.local.domain.cleaning.state.CleaningState
import au.com.valnetor.local.presentation.common.water.tank.WaterTankItem
import kotlin.math.abs

class WaterTanksAdapter(private val context: Context, private val items: List<WaterTankItem>) :
    RecyclerView.Adapter<WaterTanksAdapter.TankViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TankViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_water_tank, parent, false)
        val margin =
            abs(context.resources.getDimension(R.dimen.water_tank_item_margin)) //tank margin in pixels, from resources
        // Spreads the combined inter-item margins across all cells, so each cell grows by its
        // share.
        val marginsTotal = (items.size - 1) * margin
        val marginAdjustment = marginsTotal / items.size
        // Two density-independent pixels, converted to pixels, are taken off the usable width.
        val error = 2 * context.resources.displayMetrics.density
        // Example: margin 8px with 4 items gives marginsTotal 24 and an adjustment of 6; density 2
        // gives error 4; a parent 1004px wide gives (1004 - 4) / 4 + 6 = 256px per cell. This
        // relies on the parent already being measured when holders are created.
        val itemWidth = (parent.measuredWidth - error) / items.size + marginAdjustment
        return TankViewHolder(view, itemWidth.toInt())
    }

    override fun onBindViewHolder(holder: TankViewHolder, position: Int) {
        holder.bind(items[position])
    }

    fun setTankType(index: Int, type: CleaningState) {
        if (index < items.size) {
            items[index].type = type
            notifyItemChanged(index)
        }
    }

    fun setTankTitle(index: Int, title: String) {
        if (index < items.size) {
            items[index].title = title
            notifyItemChanged(index)
        }
    }

    fun setTankVisible(index: Int, visible: Boolean) {
        if (index < items.size) {
            items[index].visible = visible
            notifyItemChanged(index)
        }
    }

    fun setWaterLevel(index: Int, level: Int) {
        if (index < items.size) {
            items[index].level = level
            notifyItemChanged(index)
        }
    }

    /**
     * Int.MIN_VALUE marks "no level": levelBackground returns null for it, so the indicator is
     * drawn without a background.
     */
    fun clearLevel(index: Int) {
        if (index < items.size) {
            items[index].level = Int.MIN_VALUE
            notifyItemChanged(index)
        }
    }

    /**
     * Receives the width computed once in onCreateViewHolder and reapplies it on every bind.
     */
    class TankViewHolder(private val view: View, private val itemWidth: Int) : RecyclerView.ViewHolder(view) {

        fun bind(item: WaterTankItem) {
            view.layoutParams.width = itemWidth
            view.findViewById<AppCompatTextView>(R.id.water_tank_title).text = item.title

            val lp =
                view.findViewById<View>(R.id.tank_water_level_indicator).layoutParams as LinearLayout.LayoutParams
            // The level becomes the indicator's weight within its LinearLayout, so a higher level
            // takes a larger share of the space next to its siblings.
            lp.weight = item.level.toFloat()
            view.findViewById<View>(R.id.tank_water_level_indicator).background = levelBackground(item)

            // INVISIBLE rather than GONE keeps the cell's space, so the other tanks do not shift.
            view.visibility = if (item.visible) View.VISIBLE else View.INVISIBLE

            // Changing the weight on the existing layout params does not trigger a new layout on
            // its own, so one is requested here.
            view.findViewById<View>(R.id.tank_water_level_indicator).requestLayout()

        }

        private fun levelBackground(item: WaterTankItem): Drawable? =
            if (item.level == Int.MIN_VALUE) null
            else ContextCompat.getDrawable(
                view.context,
                when (item.type) {
                    // A CLEAN tank is critical at level 1 or below (level 1 is critical, level 2
                    // is normal); a DIRTY tank is critical at level 4 or above.
                    CleaningState.CLEAN -> if (item.level <= 1) R.drawable.bgd_water_level_critical else R.drawable.bgd_water_level_normal
                    CleaningState.DIRTY -> if (item.level >= 4) R.drawable.bgd_water_level_critical else R.drawable.bgd_water_level_normal
                }
            )
    }
}
