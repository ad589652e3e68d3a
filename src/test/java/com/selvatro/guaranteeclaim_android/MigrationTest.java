/*
 * Builds a dynamic Realm by hand that holds only the classes and key fields of schema version 0,
 * then runs DatabaseMigration on it in place and checks the schema afterwards. From version 0,
 * every step must add the later fields, classes and primary keys. From version 2, after the test
 * has added by hand what version 2 already holds, only the last step may run.
 */
package com.selvatro.guaranteeclaim_android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selvatro.guaranteeclaim_android.dao.DatabaseMigration;

import io.realm.DynamicRealm;
import io.realm.RealmConfiguration;
import io.realm.RealmSchema;

import org.junit.Test;

/** J16: stored data of an older schema version gains what version 3 holds. */
public class MigrationTest {

    /** The classes a version 0 file holds. */
    private static DynamicRealm versionZero() {
        // This is a named file with default settings, and each class gets only its single String
        // key field, with no primary key.
        DynamicRealm realm = DynamicRealm.getInstance(new RealmConfiguration.Builder().name("old.realm").build());
        // Each pair is a class name and its key field.
        String[][] keys = {{"GuaranteeItem", "id"}, {"Discipline", "disciplineId"}, {"Deck", "deckId"},
                {"Area", "areaId"}, {"Attachment", "uploadedId"}, {"People", "userId"}};
        for (String[] key : keys) {
            realm.getSchema().create(key[0]).addField(key[1], String.class);
        }
        return realm;
    }

    @Test
    public void versionZeroRunsEveryStep() {
        DynamicRealm realm = versionZero();
        // migrate is called directly with old version 0 and new version 3, not through opening a
        // Realm with a migration set.
        new DatabaseMigration().migrate(realm, 0, 3);

        RealmSchema schema = realm.getSchema();
        assertTrue(schema.get("GuaranteeItem").hasField("claimNumber"));
        assertTrue(schema.get("GuaranteeItem").hasField("projectId"));
        assertTrue(schema.get("GuaranteeItem").hasField("rowNo"));
        assertTrue(schema.get("Supplier").hasField("company"));
        assertTrue(schema.get("Supplier").hasField("supplierId"));
        assertTrue(schema.get("Ship").hasField("projectType"));
        assertTrue(schema.get("Area").hasField("value"));
        // FrameNumber is absent in version 0, so the steps must both create it and make id its
        // primary key.
        assertTrue(schema.get("FrameNumber").isPrimaryKey("id"));
        assertTrue(schema.contains("Impact"));
    }

    @Test
    public void versionTwoRunsOnlyTheLastStep() {
        DynamicRealm realm = versionZero();
        RealmSchema schema = realm.getSchema();
        // These fields and classes reproduce the version 2 schema, so that the step from 2 to 3
        // finds what it expects.
        schema.get("GuaranteeItem").addField("areaManager", String.class).addField("claimNumber", String.class)
                .addField("contractor", String.class).addField("contractorEmail", String.class)
                .addField("projectName", String.class).addField("punchlistId", String.class)
                .addField("projectId", String.class);
        schema.create("Supplier").addField("company", String.class);
        schema.create("Ship").addField("projectId", String.class).addField("projectName", String.class)
                .addField("shipId", String.class);
        schema.get("Discipline").addField("projectId", String.class);

        new DatabaseMigration().migrate(realm, 2, 3);

        assertTrue(schema.get("Ship").hasField("projectType"));
        assertTrue(schema.get("GuaranteeItem").hasField("modifiedDate"));
        assertTrue(schema.get("WorkBy").isPrimaryKey("id"));
        // Supplier having no id field is how the test tells that the steps below version 2 did not
        // run again.
        assertFalse(schema.get("Supplier").hasField("id"));
    }
}
