/*
 * Declares WorkStub, an empty public class with no fields or methods.
 */
package com.selnevo.coachol.module.work.stub;

public class WorkStub {

}
