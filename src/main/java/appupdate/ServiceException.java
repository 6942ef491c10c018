/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package appupdate;

public final class ServiceException extends RuntimeException {

    public ServiceException(String message) {
        super(message);
    }

}
