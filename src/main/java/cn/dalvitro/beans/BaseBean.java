/*
 * Shared supertype that makes every bean Serializable, with serialVersionUID 1.
 */
package cn.dalvitro.beans;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
