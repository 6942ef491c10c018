/*
 * Animates the pager one page forward, doing nothing on the last page.
 */
package pager.semantics

suspend fun PagerState.performForwardPaging() {
    if (currentPage + 1 < pageCount) {
        animateToPage(this, currentPage + 1)
    }
}
