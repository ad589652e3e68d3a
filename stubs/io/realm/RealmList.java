// Stand-in for the Realm database library (an in-memory object store), written for this project.
package io.realm;

import java.util.ArrayList;

/**
 * A plain list of model objects; Gson fills it through the no-argument constructor.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
        super();
    }
}
