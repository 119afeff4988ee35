// Stand-in for the Windows type-library object model (au.com.quararia.jatlom), built by the caller.
package au.com.quararia.jatlom;

/**
 * A constant value of a type library, such as an enumeration member's value.
 */
public class Variant {
	private Object value;

	public Variant(Object value) {
		this.value = value;
	}

	/**
	 * @return the value as Java literal text, e.g. 5 or -1; a Long gets the L suffix
	 */
	public String convertToString() {
		if (value instanceof Long) {
			return value + "L";
		}
		return String.valueOf(value);
	}
}
