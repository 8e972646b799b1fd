/*
 * Six step constants; their declaration order also fixes each one's ordinal.
 */
package com.seltaza.igas.iccard.Enums;

/** Step names of the server's write-card record. */
public enum Step {
    INIT, SRD4442, CHECK4442_DATA, CSC4442, SWR44442, SYN
}
