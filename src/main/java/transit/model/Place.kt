package transit.model

/**
 * A Location that also carries a display name and an optional description.
 */
public interface Place : Location{
	public fun getDescription(): String?
	public fun hasNonGeneratedName(): Boolean
	public fun getName(): String
}
