/*
 * Holds a form's URL and HTML content, fixed at construction; the constructor takes the URL first.
 */
package consent;

public final class ConsentResources {
    public final String htmlContent;
    public final String url;
    
    public ConsentResources(final String s, final String htmlContent) {
        this.url = s;
        this.htmlContent = htmlContent;
    }
}
