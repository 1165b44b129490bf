package com.briviza.cclivetreasure.bean.community;

import java.util.List;

/**
 * A page of chat messages as the socket sends it.
 */
public class ChatMessageListEntity {
    private List<ChatItemEntity> content;

    public List<ChatItemEntity> getContent() {
        return content;
    }

    public void setContent(List<ChatItemEntity> content) {
        this.content = content;
    }
}
