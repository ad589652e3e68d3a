/*
 * Declares the storage operations for Realm model objects: adding one or many, updating, listing
 * and deleting by class, clearing a class, and checking whether a value exists.
 */
package com.selvatro.guaranteeclaim_android.dao;

import io.realm.RealmObject;

import java.util.List;

public abstract class DBTransaction<T extends RealmObject> {

    public abstract boolean add(T object);
    public abstract boolean add(List<T> objects);
    public abstract boolean update(T object);
    public abstract List<T> getAll(Class<T> className);
    public abstract boolean delete(Class<T> className, T object);
    public abstract void deleteAll(Class<T> className);
    public abstract boolean isExisting(Class<T> className,Object fieldValue);

}
