/*
 * Checked error type for model operations, holding an int code (−1 unless given) and optionally a
 * wrapped Exception. It extends Throwable directly, so catch (Exception) does not catch it.
 */
package com.pi.tareasmoviles.modelo;

public class ApplicationException extends Throwable {

    private static final long serialVersionUID = 1L;

    private int code = -1;


    public ApplicationException(int code, String msg) {

        super(msg);

        this.code = code;

    }


    public ApplicationException(int code) {

        this.code = code;

    }


    public ApplicationException(String msg) {

        super(msg);

    }

    private Exception exception=null;
    public ApplicationException(Exception exception) {
        this.exception=exception;
    }

    public ApplicationException() {
    }


    public int getCode() {

        return code;

    }


    public Exception getException()
    {
        return exception;
    }

    /**
     * Prefers the wrapped exception's message; otherwise the message given at construction, or
     * null.
     */
    public String getMessage() {
    	if (exception!=null)
    		return exception.getMessage();
    	return super.getMessage();
    }

}
