/*
 * TypeException whose message reads "Unknown Type '<name>'" for the given type name.
 */
package au.com.quararia.swttocom.generator.types;

public class UnknownTypeException extends TypeException {
	
	private static final long serialVersionUID = 1915496356045531149L;

	public UnknownTypeException(String typeName) {
		super(typeName, "Unknown Type '"+typeName+"'");
	}
}
