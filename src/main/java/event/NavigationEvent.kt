package event

/** A navigation request posted through LiveData; its content is taken once. */
class NavigationEvent<T>(val content: T) {
    var hasBeenHandled = false
}
