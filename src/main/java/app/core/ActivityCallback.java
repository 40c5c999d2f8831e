package app.core;

import java.util.ArrayList;

/**
 * Receives the bank list that a ReplyRouter request (kind 2, GET_BANK_LIST) has read: one KeyValue per
 * bank, the bank id as key and the bank name as name.
 */
public interface ActivityCallback {
    void onBanksLoaded(ArrayList<KeyValue> banks);
}
