package com.mitavio.io.httprpc;

/**
 * Subclasses receive onSent callbacks reporting progress of an outgoing stream.
 */
public abstract class HttpRPCStreamListener {


   /**
    *
    * @param sendIn 当前输出流的总量
    * @param persent 流的百分比
    */
    public abstract void onSent(int sendIn ,float persent);

}
