package app.contract;

public interface Marker {}
