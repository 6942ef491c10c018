package compose.util

// NaN has all exponent bits set and a non-zero mantissa
fun Float.isNaNByBits(): Boolean {
	// The sign bit is masked off, so negative NaNs match too.
	return (this.toRawBits() and 0x7fffffff) > 2139095040
}
