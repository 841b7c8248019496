/*
 * A checked exception that carries a message and the underlying cause that raised it.
 */
package cn.dalvitro.exception;

public class CntvException extends Exception {

    private static final long serialVersionUID = 1L;

    public CntvException(String message, Throwable cause) {
        super(message, cause);
    }
}
