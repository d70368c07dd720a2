/*
 * A compound view that inflates its own layout and shows four tank slots in a horizontal
 * RecyclerView. It owns the four WaterTankItem objects and gives the adapter a list backed by the
 * same array, so the adapter's setters change the items this view holds. Change animations are
 * turned off so notifyItemChanged redraws a cell in place without a fade. The public methods
 * forward to the adapter.
 */
package au.com.valnetor.local.presentation.common.water

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import au.com.valnetor.app.resources.R
import au.com.valnetor.local.domain.cleaning.state.CleaningState
import au.com.valnetor.local.presentation.common.water.tank.WaterTankItem

class WaterTanksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Always four items; since the adapter divides the width by the item count, each cell gets
     * about a quarter.
     */
    private val tanks = Array<WaterTankItem>(4) { WaterTankItem() }
    private var adapter: WaterTanksAdapter

    init {
        inflate(context, R.layout.layout_water_tanks_view, this)

        adapter = WaterTanksAdapter(context, tanks.asList())

        (findViewById<RecyclerView>(R.id.water_tanks_container).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.water_tanks_container).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.water_tanks_container).adapter = adapter
    }

    fun setTanksNumber(number: Int) {
        // Intentionally does nothing.
    }

    fun clearLevels() {
        // The range is inclusive, so the last index equals itemCount, and the adapter's bounds
        // check ignores it.
        for (tank in 0..adapter.itemCount) {
            adapter.clearLevel(tank)
        }
    }

    fun setWaterLevel(index: Int, level: Int) {
        adapter.setWaterLevel(index, level)
    }

    fun setTankType(index: Int, type: CleaningState) {
        adapter.setTankType(index, type)
    }

    fun setTankTitle(index: Int, title: String) {
        adapter.setTankTitle(index, title)
    }

    fun setTankVisible(index: Int, visible: Boolean) {
        adapter.setTankVisible(index, visible)
    }

}
