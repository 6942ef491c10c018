/*
 * Location with a name, an optional description and a non-generated-name check.
 */
package transit.model

public interface Place : Location{
	public val description: String?
	public fun hasNonGeneratedName(): Boolean
	public val name: String
}
