/*
 * Pairs a RouteLine with an array of its stops, each one a Stop with an optional display name;
 * @Keep preserves both constructors.
 */
package transit.model.views

import androidx.annotation.Keep

import transit.model.RouteLine
import transit.model.Stop

public class LineDetails @Keep constructor(
	@JvmField public val line: RouteLine, @JvmField public val stops: Array<LineStop>,
) {

	public class LineStop @Keep constructor(@JvmField public val stop: Stop,
											@JvmField public val name: String?)
}
