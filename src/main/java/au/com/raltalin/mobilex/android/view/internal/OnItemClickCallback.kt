/*
 * Called with the position of the item the user clicked.
 */
package au.com.raltalin.mobilex.android.view.internal

interface OnItemClickCallback {

    fun onItemClick(position: Int)
}
