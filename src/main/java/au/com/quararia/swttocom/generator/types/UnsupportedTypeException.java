/*
 * TypeException thrown by the factory when a type key has no mapping, with the message
 * "Unsupported Type '<name>'".
 */
package au.com.quararia.swttocom.generator.types;

public class UnsupportedTypeException extends TypeException{

	private static final long serialVersionUID = 1915496356045531149L;

	public UnsupportedTypeException(String typeName) {
		super(typeName, "Unsupported Type '"+typeName+"'");
	}
}
