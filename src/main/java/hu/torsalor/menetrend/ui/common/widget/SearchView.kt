/*
 * An appcompat SearchView whose child views lose their padding and left margins as soon as it is
 * built, and which keeps its query text across c(). Each constructor strips the children first and
 * then looks up the inner EditText, which c() uses to select the restored text. The query listener
 * is recorded every time it is set, so c() can detach it while it restores the query and then put
 * the same one back.
 */
package hu.torsalor.menetrend.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.EditText

import androidx.appcompat.R

class SearchView : androidx.appcompat.widget.SearchView {

    // region Constructors

    constructor(context: Context) : super(context) {
        resetChildPadding(this)
        // Looked up after the base constructor has built the children; null if no view has that
        // id.
        searchEditText = findViewById<EditText>(R.id.search_src_text)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        resetChildPadding(this)
        searchEditText = findViewById<EditText>(R.id.search_src_text)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        resetChildPadding(this)
        searchEditText = findViewById<EditText>(R.id.search_src_text)
    }

    // endregion

    // region Overrides

    override fun c() {
        val query = query

        // Prevent getting a query text change event while the query is reset
        val listener = getOnQueryTextListener()
        setOnQueryTextListener(null)
        super.c()
        // Puts the kept text back without submitting it.
        setQuery(query, false)
        setOnQueryTextListener(listener)

        searchEditText?.run {
            if (query.isNotEmpty()) {
                // Selects all of the restored text, so typing replaces it; an empty query needs no
                // selection.
                setSelection(0, query.length)
            }
        }
    }

    override fun setOnQueryTextListener(listener: OnQueryTextListener?) {
        super.setOnQueryTextListener(listener)
        queryTextListener = listener
    }

    // endregion

    // region Properties

    val searchEditText: EditText?

    fun getOnQueryTextListener(): OnQueryTextListener? {
        return queryTextListener
    }

    // endregion

    // region Attributes

    private var queryTextListener: OnQueryTextListener? = null

    // endregion

    // region Companions

    companion object {
        private fun resetChildPadding(parent: ViewGroup) {
            // Depth first: a child group has its own children cleared before its padding is
            // zeroed.
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                (child as? ViewGroup)?.let { resetChildPadding(it) }
                val layoutParams = child.layoutParams
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.leftMargin = 0
                }
                child.setPadding(0, 0, 0, 0)
            }
        }
    }

    // endregion
}
