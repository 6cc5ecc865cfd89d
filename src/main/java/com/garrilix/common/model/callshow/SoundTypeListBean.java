/*
 * Plain Java fields with no defaults: result, data and the list all start null, so a reader checks
 * each level. A sound's three strings have getters only, while play and pause also have setters
 * for the list's preview state.
 */
package com.garrilix.common.model.callshow;

import java.util.List;

/**
 * A page of a category's sounds, as the backend sends them: result.data.data.
 */
public class SoundTypeListBean {

    public Result result;

    public static class Result {

        public Data data;

        public static class Data {

            public List<Data_2> data;

            /**
             * A sound. play and pause mark the preview on screen and are never sent.
             */
            public static class Data_2 {

                private String title;
                private String audiourl;
                private String ringUl;
                /**
                 * transient keeps play and pause out of Java serialization; both start false, so a
                 * freshly loaded page shows every sound idle.
                 */
                private transient boolean play;
                private transient boolean pause;

                public String getTitle() {
                    return title;
                }

                public String getAudiourl() {
                    return audiourl;
                }

                public String getRingUl() {
                    return ringUl;
                }

                public boolean isPlay() {
                    return play;
                }

                public void setPlay(boolean play) {
                    this.play = play;
                }

                public boolean isPause() {
                    return pause;
                }

                public void setPause(boolean pause) {
                    this.pause = pause;
                }
            }
        }
    }
}
