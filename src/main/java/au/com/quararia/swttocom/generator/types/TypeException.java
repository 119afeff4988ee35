/*
 * Checked exception for a COM type the generator cannot convert; it keeps the offending type name,
 * which may be null.
 */
package au.com.quararia.swttocom.generator.types;

public class TypeException extends Exception {
			
	private String typeName;
	
	private static final long serialVersionUID = 816052667351439400L;

	public TypeException(String typeName, String message) {
		super(message);
		this.typeName = typeName;
	}
	
	public String getTypeName() {
		return typeName;
	}
	
}
