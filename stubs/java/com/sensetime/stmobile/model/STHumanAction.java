/*
 * Stand-in for the SenseTime beauty SDK's face detection result. SenseRender only creates and
 * passes it along; no member of it is read.
 */
package com.sensetime.stmobile.model;

public class STHumanAction {
}
