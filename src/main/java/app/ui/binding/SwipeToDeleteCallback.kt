/*
 * An abstract ItemTouchHelper callback that allows left swipes only and turns drag-reordering off.
 * While a row is swiped, it paints the strip uncovered at the row's right edge and draws a delete
 * icon inside that strip. Subclasses supply onSwiped. The drawable, colour and paint are built
 * once per callback and reused on every frame.
 */
package app.ui.binding

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ribind.ribgate.R

/**
 * RecyclerView swipe/delete callback
 */
internal abstract class SwipeToDeleteCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * The !! makes construction throw if the drawable resource cannot be loaded.
     */
    private val deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete)!!
    private val iconWidth = deleteIcon.intrinsicWidth
    private val iconHeight = deleteIcon.intrinsicHeight
    private val background = ColorDrawable()
    private val backgroundColor = Color.parseColor("#F44336")
    private val clearPaint = Paint().apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val itemView = viewHolder.itemView
        val itemHeight = itemView.bottom - itemView.top
        // Zero offset with no finger down means the row has come back to rest.
        val isCanceled = dX == 0f && !isCurrentlyActive

        if (isCanceled) {
            // The CLEAR transfer mode erases the pixels of the strip from right plus dX to the
            // right edge, instead of painting the background there.
            c.drawClearRect(itemView.right.toFloat() + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
            return
        }

        // Draw the red delete background
        background.color = backgroundColor
        // dX is negative for a left swipe, so right plus dX is the strip's left edge; for example,
        // right 1080 and dX -300 give a strip from 780 to 1080.
        background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        background.draw(c)

        // Calculate position of delete icon
        val deleteIconTop = itemView.top + (itemHeight - iconHeight) / 2
        // For a row 200 high and an icon 48 high, the top offset is 76 and the margin is 38, so
        // the icon spans from right-86 to right-38.
        val deleteIconMargin = (itemHeight - iconHeight) / 4
        val deleteIconLeft = itemView.right - deleteIconMargin - iconWidth
        val deleteIconRight = itemView.right - deleteIconMargin
        val deleteIconBottom = deleteIconTop + iconHeight

        // Draw the delete icon
        deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)
        deleteIcon.draw(c)

        // The base call moves the row itself by dX; drawing the background and icon first keeps
        // them beneath the row.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    /**
     * With a nullable receiver, a null canvas makes the call do nothing.
     */
    private fun Canvas?.drawClearRect(left: Float, top: Float, right: Float, bottom: Float) {
        this?.drawRect(left, top, right, bottom, clearPaint)
    }
}
