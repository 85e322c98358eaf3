/*
 * Mutable row, section and position locator; set changes only row and section.
 */
package au.com.raltalin.mobilex.radio.modules.common.model

data class Index(
    var row: Int = -1,
    var section: Int = -1,
    var position: Int = 0
) {
    fun set(row: Int, section: Int) {
        this.row = row
        this.section = section
    }
}
