/*
 * Holds whether an offer asks to receive video; createOffer turns it into OfferToReceiveVideo, and
 * it starts as true.
 */
package com.sytenix.tiphonelib.model.internal;

/**
 * The media an offer asks for. Audio is always sent and received; video only received on demand.
 */
public class JanusMediaConstraints {
    private boolean recvVideo = true;

    public boolean getRecvVideo() {
        return recvVideo;
    }

    public void setRecvVideo(boolean recvVideo) {
        this.recvVideo = recvVideo;
    }
}
