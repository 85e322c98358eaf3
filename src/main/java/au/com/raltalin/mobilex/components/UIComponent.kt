package au.com.raltalin.mobilex.components

import au.com.raltalin.mobilex.repo.model.components.DataSource

/**
 * A view that shows a component's data.
 */
interface UIComponent {
    fun bind(dataSource: DataSource)
}
