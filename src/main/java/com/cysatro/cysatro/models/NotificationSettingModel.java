package com.cysatro.cysatro.models;

/**
 * One row of the notification settings: a section key and its flag, "1" on or "0" off.
 */
public class NotificationSettingModel {

    private String news;
    private String notificationFlag;

    public String getNews() {
        return news;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public String getNotificationFlag() {
        return notificationFlag;
    }

    public void setNotificationFlag(String notificationFlag) {
        this.notificationFlag = notificationFlag;
    }
}
