package de.elretro.csvmaster.marshal;

/**
 * Here we can chose between a marshaller or unmarshaller type
 * 
 */
public class MarshallerFactory {

	/**
	 * Contains names for marshaller types
	 */
	public enum MarshallerType {
		DEFAULTCSVMARSHALLER, SUPERCSVMARSHALLER
	}

	/**
	 * Returns a new instance on every call.
	 */
	public static ICsvMarshaller getMarshaller(MarshallerType marshallerType) {
		// A null type throws NullPointerException. The default branch returns null only for a
		// constant that has no case.
		switch (marshallerType) {
		case DEFAULTCSVMARSHALLER:
			return new DefaultCsvMarshaller();
		case SUPERCSVMARSHALLER:
			return new SuperCsvMarshaller();
		default:
			return null;
		}
	}
}
