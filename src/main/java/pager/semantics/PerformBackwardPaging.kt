/*
 * Animates the pager one page back, doing nothing on page 0.
 */
package pager.semantics

suspend fun PagerState.performBackwardPaging() {
    if (currentPage - 1 >= 0) {
        animateToPage(this, currentPage - 1)
    }
}
