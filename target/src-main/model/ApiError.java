package model;

public interface ApiError {

    int getCode();

    String getMessage();

}
