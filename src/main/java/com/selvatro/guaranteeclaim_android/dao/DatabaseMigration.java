/*
 * Upgrades the stored Realm schema one version at a time, adding fields to existing classes and
 * creating Supplier, Ship, FrameNumber, PriorityLevel, WorkBy and Impact. Each block handles one
 * old version, applies its changes and, in the first two, raises oldVersion so the next block runs
 * in the same call. A database at version 0 therefore passes through all three blocks in order,
 * and one at version 1 through the last two.
 */
package com.selvatro.guaranteeclaim_android.dao;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class DatabaseMigration implements RealmMigration {


    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema schema = realm.getSchema();
        // Version 0 to 1: adds claim fields to GuaranteeItem and creates Supplier, which gets no
        // primary key here.
        if (oldVersion == 0) {
            schema.get("GuaranteeItem").addField("areaManager", String.class)
                    .addField("claimNumber", String.class)
                    .addField("contractor", String.class)
                    .addField("contractorEmail", String.class);
            schema.create("Supplier")
                    .addField("company", String.class)
                    .addField("id", String.class);
            // Raising oldVersion lets the version 1 block below run in this same call; without it
            // a version 0 database would stop after this step.
            oldVersion++;
        }

        // Version 1 to 2: this block runs, raises oldVersion to 2, and the final block then runs
        // too.
        if (oldVersion == 1) {
            schema.create("Ship")
                    .addField("projectId", String.class)
                    .addField("projectName", String.class)
                    .addField("shipId", String.class);
            schema.get("GuaranteeItem")
                    .addField("projectName", String.class)
                    .addField("punchlistId", String.class)
                    .addField("projectId", String.class);
            // Discipline is fetched, not created, so it must already exist in the stored schema;
            // get would give null otherwise.
            schema.get("Discipline").addField("projectId", String.class);
            oldVersion++;
        }

        // Version 2 to 3 adds to Ship and Supplier, which exist only because the earlier steps
        // created them, so this block depends on running after them.
        if (oldVersion == 2) {
            schema.get("Ship").addField("projectType", String.class);

            // Deck, Area, Attachment and People are never created in this migration, so the
            // starting schema must already hold them.
            schema.get("Deck")
                    .addField("keyId", String.class)
                    .addField("value", String.class);

            schema.get("Discipline")
                    .addField("keyId", String.class)
                    .addField("value", String.class);

            schema.get("Area")
                    .addField("keyId", String.class)
                    .addField("projectId", String.class)
                    .addField("value", String.class);

            schema.get("Attachment")
                    .addField("filename", String.class)
                    .addField("filenamePath", String.class)
                    .addField("parentId", String.class);

            // rowNo is added as Integer.class, which Realm stores as a nullable integer; the other
            // new columns are nullable strings.
            schema.get("GuaranteeItem")
                    .addField("rowNo", Integer.class)
                    .addField("referenceNo", String.class)
                    .addField("contractorName", String.class)
                    .addField("areaManagerName", String.class)
                    .addField("deckName", String.class)
                    .addField("plannedStartdate", String.class)
                    .addField("plannedFinishdate", String.class)
                    .addField("frameNo", String.class)
                    .addField("emark", String.class)
                    .addField("attachments", String.class)
                    .addField("modifiedBy", String.class)
                    .addField("modifiedByName", String.class)
                    .addField("modifiedDate", String.class);

            // The four classes created in this step each take an id string as primary key, which
            // copyToRealmOrUpdate needs in order to match and overwrite existing rows.
            schema.create("FrameNumber")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("keyId", String.class)
                    .addField("projectId", String.class)
                    .addField("value", String.class);

            schema.create("PriorityLevel")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("keyId", String.class)
                    .addField("value", String.class);

            schema.create("WorkBy")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("keyId", String.class)
                    .addField("projectId", String.class)
                    .addField("value", String.class);

            schema.create("Impact")
                    .addField("id", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("keyId", String.class)
                    .addField("projectId", String.class)
                    .addField("value", String.class);

            // Adding a field name the class already has would make Realm throw, so each step must
            // run only once, which the exact version checks enforce.
            schema.get("Supplier")
                    .addField("supplierId", String.class)
                    .addField("projectId", String.class)
                    .addField("moduleId", String.class);

            schema.get("People")
                    .addField("id", String.class);

        }
    }
}
