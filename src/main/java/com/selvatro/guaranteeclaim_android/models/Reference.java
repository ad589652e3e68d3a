/*
 * Groups the reference lists a project needs, as filled by Gson from one JSON object: priority
 * levels, frame numbers, work-by entries, impacts, decks, venues and disciplines. Each list is a
 * RealmList of Realm model objects. The getters return the held list itself, so changes a caller
 * makes to it show up in this Reference.
 */
package com.selvatro.guaranteeclaim_android.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

public class Reference implements Parcelable
{
    @SerializedName("priority_levels")
    private RealmList<PriorityLevel> priorityLevels;
    @SerializedName("frame_no")
    private RealmList<FrameNumber> frameNumbers;
    @SerializedName("work_by")
    private RealmList<WorkBy> worksBy;
    @SerializedName("impacts")
    private RealmList<Impact> impacts;
    @SerializedName("decks")
    private RealmList<Deck> decks;
    /**
     * The "venues" key fills a list of Area objects, exposed as getVenues and setVenues.
     */
    @SerializedName("venues")
    private RealmList<Area> venues;
    @SerializedName("disciplines")
    private RealmList<Discipline> disciplines;

    protected Reference(Parcel in) {

    }

    public RealmList<PriorityLevel> getPriorityLevels() {
        return priorityLevels;
    }

    public void setPriorityLevels(RealmList<PriorityLevel> priorityLevels) {
        this.priorityLevels = priorityLevels;
    }

    public RealmList<FrameNumber> getFrameNumbers() {
        return frameNumbers;
    }

    public void setFrameNumbers(RealmList<FrameNumber> frameNumbers) {
        this.frameNumbers = frameNumbers;
    }

    public RealmList<WorkBy> getWorksBy() {
        return worksBy;
    }

    public void setWorksBy(RealmList<WorkBy> worksBy) {
        this.worksBy = worksBy;
    }

    public RealmList<Impact> getImpacts() {
        return impacts;
    }

    public void setImpacts(RealmList<Impact> impacts) {
        this.impacts = impacts;
    }

    public RealmList<Deck> getDecks() {
        return decks;
    }

    public void setDecks(RealmList<Deck> decks) {
        this.decks = decks;
    }

    public RealmList<Discipline> getDisciplines() {
        return disciplines;
    }

    public void setDisciplines(RealmList<Discipline> disciplines) {
        this.disciplines = disciplines;
    }

    public RealmList<Area> getVenues() {
        return venues;
    }

    public void setVenues(RealmList<Area> venues) {
        this.venues = venues;
    }

    /**
     * Returns 0 because no file descriptors are flagged in the parcelled content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Android's Parcelable contract needs this static CREATOR field. createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<Reference> CREATOR = new Creator<Reference>() {
        @Override
        public Reference createFromParcel(Parcel source) {
            return new Reference(source);
        }

        @Override
        public Reference[] newArray(int size) {
            return new Reference[size];
        }
    };
}
