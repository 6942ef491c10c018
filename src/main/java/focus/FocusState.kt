/*
 * Reports whether a focus element holds focus and can take it.
 */
package focus

public interface FocusState {
  public val hasFocus: Boolean

  public val isFocusable: Boolean
}
