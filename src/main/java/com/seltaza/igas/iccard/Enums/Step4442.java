/*
 * Step names that CardHelper runs in declared order; their toString goes to the server.
 */
package com.seltaza.igas.iccard.Enums;

/** The steps of a card read (INIT, ReadCard, GetReadCardInfo) and of a card write. */
public enum Step4442 {
    INIT, ReadCard, GetReadCardInfo, GetWriteCard, CheckPassword, WriteCard, SYN
}
