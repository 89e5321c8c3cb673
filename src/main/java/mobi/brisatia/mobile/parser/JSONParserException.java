package mobi.brisatia.mobile.parser;

/**
 * JSON that cannot be mapped onto the model asked for.
 */
public class JSONParserException extends Exception {
    public JSONParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
