/*
 * Bundles a type code, a MyRedDetail summary and a page of RedPacket entries, each reachable
 * through a getter and setter.
 */
package com.quanotix.entity.design;

import java.util.List;

public class RedInitEntity {
    int type;
    MyRedDetail myRedDetail;
    List<RedPacket> page;



    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyRedDetail getMyRedDetail() {
        return myRedDetail;
    }

    public void setMyRedDetail(MyRedDetail myRedDetail) {
        this.myRedDetail = myRedDetail;
    }

    public List<RedPacket> getPage() {
        return page;
    }

    public void setPage(List<RedPacket> page) {
        this.page = page;
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing RedInitEntity, as in
     * outer.new MyRedDetail(). Its fields are public and also have accessors. The counts are int
     * and the amounts are long.
     */
    public class MyRedDetail {
        public   int unusCount;
        public   int redCount;
        public   long unusAmount;
        public   long redAmount;

        public int getUnusCount() {
            return unusCount;
        }

        public void setUnusCount(int unusCount) {
            this.unusCount = unusCount;
        }

        public int getRedCount() {
            return redCount;
        }

        public void setRedCount(int redCount) {
            this.redCount = redCount;
        }

        public long getUnusAmount() {
            return unusAmount;
        }

        public void setUnusAmount(long unusAmount) {
            this.unusAmount = unusAmount;
        }

        public long getRedAmount() {
            return redAmount;
        }

        public void setRedAmount(long redAmount) {
            this.redAmount = redAmount;
        }
    }
}
