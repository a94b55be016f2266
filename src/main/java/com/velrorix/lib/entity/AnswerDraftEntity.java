package com.velrorix.lib.entity;

import java.util.ArrayList;

/**
 * Answer draft holding text, photos to upload and one audio item, all non-null by default.
 */
public class AnswerDraftEntity {

    public String strContent = "";
    public ArrayList<UploadPhotoInfo> submitPhotos = new ArrayList<>();
    public UploadPhotoInfo mAudioData = new UploadPhotoInfo();
}
