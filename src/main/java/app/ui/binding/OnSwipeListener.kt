package app.ui.binding

/**
 * RecyclerView swipe listener
 */
interface OnSwipeListener {

    /**
     * direction is an ItemTouchHelper direction constant.
     */
    fun onSwiped(position: Int, direction: Int)
}
