/*
 * Mutable locator; set changes row and section, leaving position as is.
 */
package au.com.raltalin.mobilex.radio.modules.common.models

data class Index(var row: Int = -1, var section: Int = -1, var position: Int = 0) {
    fun set(row: Int, section: Int) {
        this.row = row
        this.section = section
    }
}
