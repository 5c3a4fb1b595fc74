/*
 * A list row model that holds a category title, resolved once at construction, and names the
 * layout that renders it.
 */
package com.beltarex.rib.ui.gates.diagnostics

import android.content.Context
import app.ui.adapter.MultiTypeAdapter
import app.command.model.ControlType
import com.ribind.ribgate.R

class StatusCategoryItem(context: Context, categoryType: ControlType) : MultiTypeAdapter.ItemType {

    val categoryName: String = getCategoryTitle(context, categoryType)

    override fun getViewType(): Int = R.layout.list_item_status_category

}
