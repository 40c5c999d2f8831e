package common;

import java.util.ArrayList;

/**
 * Receives one parsed page of a paged report.
 */
public interface PagingListener {
    void populateList(ArrayList list);
}
