/*
 * Has no fields; an instance carries only its type.
 */
package com.selnevo.coachol.module.index.state;

public class EmptyModel {
    public EmptyModel() {}
}
