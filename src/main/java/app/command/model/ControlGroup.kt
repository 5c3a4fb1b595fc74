/*
 * Names a group of control items by its ControlType; the item list starts empty and is mutable.
 */
package app.command.model

class ControlGroup(val type: ControlType) {

    val items: MutableList<ControlItem> = ArrayList()

}
