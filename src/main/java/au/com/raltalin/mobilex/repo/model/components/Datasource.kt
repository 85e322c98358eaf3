package au.com.raltalin.mobilex.repo.model.components

/**
 * A component's data as the components API hands it out; a view binds the kinds it knows.
 */
interface Datasource

/**
 * The other spelling in use.
 */
typealias DataSource = Datasource
